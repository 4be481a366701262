package kd.ebg.receipt.common.framework.bank.meta;

import java.util.List;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): what the host reads of a bank version. */
public interface BankMetaDataCollector {

    void baseConfigInit();

    void metaDataInit();

    List<BankLoginConfig> getBankFrontConfig();

    List<BankLoginConfig> getBankLoginExtraConfig();

    List<BankLoginConfig> getBankLoginReceiptBaseConfig();

    boolean showAchieveWay();

    List<Class<? extends IBankService>> getBizImplClasses();

    BankPropertyConfig getPropertyConfig();
}
