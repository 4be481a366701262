/*
 * Performs the CL0001 login exchange and returns the parsed reply body as a map. login runs doBiz
 * on a new instance with an empty request. pack supplies the whole login message from
 * RequestPacker.getLoginMessage, and parse turns the reply into a map through
 * JDOMHelper.getBodyData. The shared instance is built lazily with double-checked locking.
 */
package kd.ebg.receipt.banks.crcb.dc.service.login;

import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.receipt.banks.crcb.dc.service.helper.JDOMHelper;
import kd.ebg.receipt.banks.crcb.dc.service.helper.RequestPacker;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.frame.EBGLogger;

public class LoginImpl extends AbstractBankReceiptImpl implements IBankReceipt {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(LoginImpl.class);
    /**
     * volatile so that a thread passing the unlocked null check never sees a partly constructed
     * instance.
     */
    private static volatile LoginImpl instance;

    public static LoginImpl getInstance() {
        if (instance == null) {
            synchronized (LoginImpl.class) {
                if (instance == null) {
                    instance = new LoginImpl();
                }
            }
        }
        return instance;
    }

    public Map<String,Object> login() {
        LoginImpl login = new LoginImpl();
        // The request carries no fields; the whole login message comes from pack.
        BankReceiptRequest bankReceiptRequest = new BankReceiptRequest();
        BankReceiptResponseEB receiptResponseEB =  login.doBiz(bankReceiptRequest);
        // The cast holds because parse stores the getBodyData map as the response data; that map
        // is passed on unchecked, whatever it contains.
        return (Map<String,Object> ) receiptResponseEB.getData();
    }

    @Override
    public String pack(BankReceiptRequest bankReceiptRequest) {
        return RequestPacker.getLoginMessage();
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String rspStr) {
        // No retCode check is made here, so callers must inspect the returned map themselves to
        // tell success from failure.
        Map<String, Object> resultMap = JDOMHelper.getBodyData(rspStr);
        return BankReceiptResponseEB.success(resultMap);
    }

    @Override
    public String getDeveloper() {
        return "dev01";
    }

    @Override
    public String getBizCode() {
        return "CL0001";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("登录", "LoginImpl_0", "ebg-receipt-banks-crcb-dc", new Object[0]);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        // Login is sent as UTF-8 XML, in addition to any headers set by the parent configFactory.
        factory.setHttpHeader("Content-Type", "text/xml;charset=UTF-8");
    }

}
