package kd.ebg.receipt.business.receipt.query;

import kd.ebg.egf.common.framework.bank.api.IBankService;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): the host's own service for receipt files; the plug-in only names it. */
public class FileReceiptImpl implements IBankService {

    @Override
    public String getDeveloper() {
        return "host";
    }

    @Override
    public String getBizCode() {
        return "FileReceipt";
    }

    @Override
    public String getBizDesc() {
        return "回单文件";
    }
}
