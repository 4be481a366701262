package kd.ebg.receipt.business.receipt.atom;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): runs one exchange: pack, send, recv, parse. */
public abstract class AbstractBankReceiptImpl implements IBankReceipt {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(AbstractBankReceiptImpl.class);

    private String currentPage;
    private boolean lastPage;

    public BankReceiptResponseEB doBiz(BankReceiptRequest request) {
        String requestStr = pack(request);
        ConnectionFactory factory = new ConnectionFactory();
        configFactory(factory);
        String responseStr;
        try (InputStream in = factory.send(requestStr)) {
            responseStr = recv(in);
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
        if (!EBContext.getContext().isRemoveWriteResponseLog()) {
            logger.info("{} response: {}", getBizCode(), responseStr);
        }
        return parse(request, responseStr);
    }

    /** The bank login's front: HTTP to ip:port and exchangeUri, in its charset. */
    public void configFactory(ConnectionFactory factory) {
        factory.setProtocol("HTTP");
        factory.setIp(RequestContextUtils.getBankParameterValue("ip"));
        factory.setPort(RequestContextUtils.getBankParameterValue("port"));
        factory.setUri(RequestContextUtils.getBankParameterValue("exchangeUri"));
        factory.setCharset(RequestContextUtils.getCharset());
    }

    public String recv(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = inputStream.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), RequestContextUtils.getCharset());
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = String.valueOf(currentPage);
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }
}
