package kd.ebg.receipt.common.framework.bank.meta.template;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): a bank version's meta data. */
public abstract class FBEMetaDataTemplate implements BankMetaDataCollector {

    private String exchangeProtocol;
    private int timeOut;
    private String charSet;
    private String bankName;
    private String bankVersionID;
    private String bankShortName;
    private String bankVersionName;
    private String description;
    private List<String> keyNames;

    /** The host's base front settings: ip, port and charset. */
    @Override
    public List<BankLoginConfig> getBankFrontConfig() {
        return new ArrayList<>(Arrays.asList(
                BankLoginConfigUtil.getBankLoginConfig("ip", "前置机IP", ""),
                BankLoginConfigUtil.getBankLoginConfig("port", "前置机端口", ""),
                BankLoginConfigUtil.getBankLoginConfig("charset", "字符集", charSet)));
    }

    public String getExchangeProtocol() {
        return exchangeProtocol;
    }

    public void setExchangeProtocol(String exchangeProtocol) {
        this.exchangeProtocol = exchangeProtocol;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public String getCharSet() {
        return charSet;
    }

    public void setCharSet(String charSet) {
        this.charSet = charSet;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankVersionID() {
        return bankVersionID;
    }

    public void setBankVersionID(String bankVersionID) {
        this.bankVersionID = bankVersionID;
    }

    public String getBankShortName() {
        return bankShortName;
    }

    public void setBankShortName(String bankShortName) {
        this.bankShortName = bankShortName;
    }

    public String getBankVersionName() {
        return bankVersionName;
    }

    public void setBankVersionName(String bankVersionName) {
        this.bankVersionName = bankVersionName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getKeyNames() {
        return keyNames;
    }

    public void setKeyNames(List<String> keyNames) {
        this.keyNames = keyNames;
    }
}
