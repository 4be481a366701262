package kd.ebg.receipt.common.framework.receipt.mark;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kd.ebg.receipt.common.framework.receipt.constant.ConfigType;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): marks a class of bank login settings. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EBConfigMarkType {

    ConfigType configType();

    String bankVersionID();
}
