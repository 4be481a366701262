/*
 * Splits a receipt file name on underscores and reads its parts by position: part 0 is the account
 * number, part 1 the transaction date and part 2 the receipt number.
 */
package kd.ebg.receipt.banks.crcb.dc.service.receipt;

import java.time.LocalDate;

import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.common.framework.receipt.parse.impl.AbstractFileParser;

public class CrcbDcFileParser extends AbstractFileParser
{
    public String getAccNo() {
        return this.getParsedString(0);
    }
    
    public LocalDate getDate() {
        // The date part goes to LocalDateUtil.parserDate, so its text must be in a format that
        // utility accepts.
        return LocalDateUtil.parserDate(this.getParsedString(1));
    }
    
    public String getReceiptNo() {
        return this.getParsedString(2);
    }
    
    public String getFileSplit() {
        return "_";
    }
    
    public String getBankVersion() {
        return "CRCB_DC";
    }
}
