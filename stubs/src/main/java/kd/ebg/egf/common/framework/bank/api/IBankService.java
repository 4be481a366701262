package kd.ebg.egf.common.framework.bank.api;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): a bank service the host runs. */
public interface IBankService {

    String getDeveloper();

    String getBizCode();

    String getBizDesc();
}
