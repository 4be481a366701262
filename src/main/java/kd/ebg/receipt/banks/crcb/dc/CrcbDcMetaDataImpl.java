/*
 * Describes the CRCB_DC receipt channel to the framework: transport defaults, display names, the
 * settings fields an administrator fills in, and the service classes that handle receipts.
 * baseConfigInit and metaDataInit set fixed values. The getBank*Config methods return field
 * definitions whose keys, the constants below, are read back at request time; RequestPacker reads
 * cust_no and ciph this way. getBizImplClasses wires the file receipt, list fetch and download
 * services, and getPropertyConfig returns the matching BankBusinessConfig.
 */
package kd.ebg.receipt.banks.crcb.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.crcb.dc.service.receipt.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.crcb.dc.service.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

public class CrcbDcMetaDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {

    /**
     * Key of the customer number login field; RequestPacker uses its value as the login user ID
     * and in the password digest.
     */
    public static final String CUST_NO = "cust_no";
    public static final String OPNO = "opno";
    /**
     * Key of the password field; its value is joined to the customer number before the SHA-1
     * digest sent at login.
     */
    public static final String CIPH = "ciph";

    /**
     * Key of the receipt file download address setting defined in getBankLoginReceiptBaseConfig.
     */
    public static final String RECEIPT_DOWNLOAD_PRE = "receipt_download_pre";

    /**
     * Transport defaults are HTTP, a time-out value of 3 and UTF-8, which matches the UTF-8
     * declaration JDOMHelper puts on parsed messages.
     */
    @Override
    public void baseConfigInit() {
        setExchangeProtocol("HTTP");
        setTimeOut(3);
        setCharSet("UTF-8");
    }

    @Override
    public void metaDataInit() {
        setBankName(ResManager.loadKDString("重庆农商银行", "CrcbDcMetaDataImpl_0", "ebg-receipt-banks-crcb-dc", new Object[0]));

        // Same ID as BankBusinessConfig.getBankVersionID and BankCode.BANK_VERSION, so change all
        // three together.
        setBankVersionID("CRCB_DC");
        setBankShortName("CRCB");

        setBankVersionName(ResManager.loadKDString("重庆农商银行直联版", "CrcbDcMetaDataImpl_1", "ebg-receipt-banks-crcb-dc", new Object[0]));
        setDescription(ResManager.loadKDString("重庆农商银行直联版", "CrcbDcMetaDataImpl_1", "ebg-receipt-banks-crcb-dc", new Object[0]));

        // Two key names are registered: the short name reused from resource key
        // CrcbDcMetaDataImpl_0 and a longer form under CrcbDcMetaDataImpl_2.
        setKeyNames(Lists.newArrayList(ResManager.loadKDString("重庆农商银行", "CrcbDcMetaDataImpl_0", "ebg-receipt-banks-crcb-dc", new Object[0]), ResManager.loadKDString("重庆农村商业银行", "CrcbDcMetaDataImpl_2", "ebg-receipt-banks-crcb-dc", new Object[0])));
    }

    @Override
    public List<BankLoginConfig> getBankFrontConfig() {
        // Copies the inherited list into a new ArrayList, so the inserts below do not alter the
        // list the parent returned.
        List<BankLoginConfig> list = super.getBankFrontConfig();
        List<BankLoginConfig> result = Lists.newArrayList(list);

        // Inserts go at fixed positions 2, 3 and 4, so the parent list must hold at least two
        // items or add throws IndexOutOfBoundsException. The URI defaults to /corporLink and is
        // read-only.
        result.add(2, BankLoginConfigUtil.getBankLoginConfig("exchangeUri", ResManager.loadKDString("URI路径", "CrcbDcMetaDataImpl_3", "ebg-receipt-banks-crcb-dc", new Object[0]), "/corporLink").set2ReadOnly());
        // The signing service port is blank by default and editable, while the signature protocol
        // on the next line is fixed to TCP and read-only.
        result.add(3, BankLoginConfigUtil.getBankLoginConfig("signPort", ResManager.loadKDString("签名端口号", "CrcbDcMetaDataImpl_4", "ebg-receipt-banks-crcb-dc", new Object[0]), ResManager.loadKDString("银行前置机签名服务端口", "CrcbDcMetaDataImpl_5", "ebg-receipt-banks-crcb-dc", new Object[0]), "", false, false));
        result.add(4, BankLoginConfigUtil.getBankLoginConfig("signProtocol", ResManager.loadKDString("签名协议", "CrcbDcMetaDataImpl_6", "ebg-receipt-banks-crcb-dc", new Object[0]), "TCP").set2ReadOnly());

        return result;
    }

    @Override
    public List<BankLoginConfig> getBankLoginExtraConfig() {

        // Three extra login fields in display order: customer number, password and operator
        // number. Only the password entry is built with the extra trailing true argument.
        return Lists.newArrayList(BankLoginConfigUtil.getBankLoginConfig(CUST_NO, ResManager.loadKDString("客户号", "CrcbDcMetaDataImpl_7", "ebg-receipt-banks-crcb-dc", new Object[0]), "", "", false, false), BankLoginConfigUtil.getBankLoginConfig(CIPH, ResManager.loadKDString("网银密码", "CrcbDcMetaDataImpl_8", "ebg-receipt-banks-crcb-dc", new Object[0]), "", false, false, true), BankLoginConfigUtil.getBankLoginConfig(OPNO, ResManager.loadKDString("操作员", "CrcbDcMetaDataImpl_9", "ebg-receipt-banks-crcb-dc", new Object[0]), "", "", false, false));
    }

    @Override
    public List<BankLoginConfig> getBankLoginReceiptBaseConfig() {
        // A single receipt setting holds the bank-provided download address, with multi-language
        // label and hint.
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig(RECEIPT_DOWNLOAD_PRE,
                        new MultiLangEnumBridge("回单文件下载地址", "CrcbDcMetaDataImpl_10", "ebg-receipt-banks-crcb-dc"),
                        new MultiLangEnumBridge("文件下载地址，银行提供", "CrcbDcMetaDataImpl_11", "ebg-receipt-banks-crcb-dc"),
                        "", false, false)
        );
    }

    @Override
    public boolean showAchieveWay() {
        return false;
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // FileReceiptImpl comes first, followed by the list fetch and download services from this
        // bank's receipt package.
        return Lists.newArrayList(FileReceiptImpl.class, BankReceiptFetchListImpl.class, BankReceiptDownloadImpl.class);
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        // Each call returns a new BankBusinessConfig.
        return new BankBusinessConfig();
    }
}
