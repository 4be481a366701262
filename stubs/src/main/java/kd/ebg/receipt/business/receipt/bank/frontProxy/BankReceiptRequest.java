package kd.ebg.receipt.business.receipt.bank.frontProxy;

import java.time.LocalDate;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): one request to the bank. */
public class BankReceiptRequest {

    private String accNo;
    private LocalDate transDate;
    private String requestStr;

    public static Builder builder() {
        return new Builder();
    }

    public String getAccNo() {
        return accNo;
    }

    public LocalDate getTransDate() {
        return transDate;
    }

    public String getRequestStr() {
        return requestStr;
    }

    public static class Builder {

        private final BankReceiptRequest request = new BankReceiptRequest();

        public Builder accNo(String accNo) {
            request.accNo = accNo;
            return this;
        }

        public Builder transDate(LocalDate transDate) {
            request.transDate = transDate;
            return this;
        }

        public Builder requestStr(String requestStr) {
            request.requestStr = requestStr;
            return this;
        }

        public BankReceiptRequest build() {
            return request;
        }
    }
}
