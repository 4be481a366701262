/*
 * Checks what the host reads from CrcbDcMetaDataImpl once both init methods have run: its version
 * id, the order, defaults and read-only flags of its front settings, its extra login and receipt
 * settings, and the service classes it names.
 */
package kd.ebg.receipt.banks.crcb.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.crcb.dc.service.receipt.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.crcb.dc.service.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;

import org.junit.jupiter.api.Test;

class CrcbDcMetaDataImplTest {

    /**
     * Keeps only the keys, in order, so whole setting lists can be compared in one assertion.
     */
    private static List<String> keys(List<BankLoginConfig> configs) {
        return configs.stream().map(BankLoginConfig::getKey).collect(Collectors.toList());
    }

    @Test
    void hostReadsTheBankSettings() {
        CrcbDcMetaDataImpl meta = new CrcbDcMetaDataImpl();
        // Both init methods run, base config before meta data, before any getter is read.
        meta.baseConfigInit();
        meta.metaDataInit();
        assertEquals("CRCB_DC", meta.getBankVersionID());

        List<BankLoginConfig> front = meta.getBankFrontConfig();
        // Six front keys in exactly this order; the indexes below rely on it: 2 is exchangeUri, 3
        // signPort, 4 signProtocol and 5 charset.
        assertEquals(Arrays.asList("ip", "port", "exchangeUri", "signPort", "signProtocol", "charset"), keys(front));
        assertEquals("/corporLink", front.get(2).getDefaultValue());
        assertTrue(front.get(2).isReadOnly());
        // Among the settings checked here, signPort is the one left editable.
        assertFalse(front.get(3).isReadOnly());
        assertEquals("TCP", front.get(4).getDefaultValue());
        assertTrue(front.get(4).isReadOnly());
        assertEquals("UTF-8", front.get(5).getDefaultValue());

        assertEquals(Arrays.asList("cust_no", "ciph", "opno"), keys(meta.getBankLoginExtraConfig()));
        assertEquals(Collections.singletonList("receipt_download_pre"), keys(meta.getBankLoginReceiptBaseConfig()));
        // The host's own FileReceiptImpl comes first, then the plug-in's list and download
        // services.
        assertEquals(Arrays.asList(FileReceiptImpl.class, BankReceiptFetchListImpl.class, BankReceiptDownloadImpl.class), meta.getBizImplClasses());
        assertEquals("CRCB_DC", meta.getPropertyConfig().getBankVersionID());
    }
}
