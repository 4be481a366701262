package kd.ebg.receipt.common.framework.receipt.util;

import java.lang.reflect.Field;
import java.util.Map;

import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): fills a settings class from a bank login's values. */
public class EBConfigBuilder {

    private static final EBConfigBuilder INSTANCE = new EBConfigBuilder();

    public static EBConfigBuilder getInstance() {
        return INSTANCE;
    }

    /** A new cls, each @EBConfigMark field set to the bank login's value of the mark's name, else its default. */
    public Object buildConfig(Class<?> cls, String bankLoginId) {
        Map<String, String> values = RequestContextUtils.getBankParameters(bankLoginId);
        try {
            Object config = cls.newInstance();
            for (Field field : cls.getDeclaredFields()) {
                EBConfigMark mark = field.getAnnotation(EBConfigMark.class);
                if (mark != null) {
                    String value = values.get(mark.name());
                    field.setAccessible(true);
                    field.set(config, value != null ? value : mark.defaultValue());
                }
            }
            return config;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
