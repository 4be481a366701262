/*
 * Checks that CrcbDcFileParser reads the account, date and receipt number back from a file name of
 * the shape the listing builds.
 */
package kd.ebg.receipt.banks.crcb.dc.service.receipt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

class CrcbDcFileParserTest {

    @Test
    void readsAccountDateAndReceiptNumberFromTheSavedName() {
        CrcbDcFileParser parser = new CrcbDcFileParser();
        // The underscore-separated parts are account, yyyyMMdd date, receipt number, amount, C or
        // D, and counterpart.
        parser.parse("6228480000000001_20261201_U2026120100001_1500.00_C_6228480000009999.pdf");
        assertEquals("6228480000000001", parser.getAccNo());
        assertEquals(LocalDate.of(2026, 12, 1), parser.getDate());
        assertEquals("U2026120100001", parser.getReceiptNo());
    }
}
