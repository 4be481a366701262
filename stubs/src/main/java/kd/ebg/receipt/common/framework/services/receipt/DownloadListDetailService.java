package kd.ebg.receipt.common.framework.services.receipt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): the tasks' receipt files, in memory. */
public class DownloadListDetailService {

    private final Map<Long, List<DownloadListDetail>> details = new ConcurrentHashMap<>();

    public void save(long refId, List<DownloadListDetail> taskDetails) {
        details.computeIfAbsent(refId, id -> new ArrayList<>()).addAll(taskDetails);
    }

    public List<DownloadListDetail> selectByRefId(long refId) {
        return new ArrayList<>(details.getOrDefault(refId, new ArrayList<>()));
    }
}
