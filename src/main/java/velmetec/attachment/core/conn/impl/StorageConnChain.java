/*
 * Spreads each StorageConn operation over an ordered list of child connections. Reads and
 * descriptor lookups try the children in list order and return the first non-null result, while
 * put and delete go to every child in parallel CompletableFuture tasks. Child exceptions are
 * collected and given to exceptionHandle, which throws an AthException only when every child
 * failed and otherwise logs them, so a partial failure still succeeds. setStorageConnList must be
 * called before any operation.
 */
package velmetec.attachment.core.conn.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import velmetec.attachment.core.annotation.StorageConnDescriptor;
import velmetec.attachment.core.conn.CommonStorageConn;
import velmetec.attachment.core.conn.StorageConn;
import velmetec.attachment.core.dat.StoredAthf;
import velmetec.attachment.core.dat.StoredAthfDescriptor;
import velmetec.attachment.core.exception.AthException;

@StorageConnDescriptor(
        name = "기본 연쇄 저장소",
        description = "하위에 저장소를 지정하여 연쇄적으로 동작시킨다",
        chainable = true
)
public class StorageConnChain extends CommonStorageConn {
    private static Logger logger = LoggerFactory.getLogger(StorageConnChain.class);
    /**
     * List order is the order reads try the children in; the same child list also receives every
     * put and delete.
     */
    private List<StorageConn> storageConnList;

    public void setStorageConnList(List<StorageConn> storageConnList) {
        this.storageConnList = storageConnList;
    }

    @Override
    public InputStream doGetAthf(String athfPath, Map<String, Object> extraParam) throws Exception {
        List<Exception> occurredExceptionList = new ArrayList<>();
        InputStream result = null;
        // A null result or an exception moves on to the next child, and the first non-null result
        // stops the loop. With an empty list, or when every child returns null without throwing,
        // null is returned and nothing is thrown; with two children where one throws and one
        // returns null, one exception against two children is only logged and null comes back.
        for(StorageConn conn : this.storageConnList) {
            try {
                result = conn.getAthf(athfPath, extraParam);
                if(result == null) continue;
            } catch(Exception e) {
                occurredExceptionList.add(e);
                continue;
            }
            break;
        }
        this.exceptionHandle(occurredExceptionList);
        return result;
    }

    @Override
    public InputStream doGetPartialAthf(String athfPath, Long start, Long end, Map<String, Object> extraParam) throws Exception {
        List<Exception> occurredExceptionList = new ArrayList<>();
        InputStream result = null;
        for(StorageConn conn : this.storageConnList) {
            try {
                result = conn.getPartialAthf(athfPath, start, end, extraParam);
                if(result == null) continue;
            } catch(Exception e) {
                occurredExceptionList.add(e);
                continue;
            }
            break;
        }
        this.exceptionHandle(occurredExceptionList);
        return result;
    }

    @Override
    public StoredAthf doPutAthf(StoredAthf athf, Map<String, Object> extraParam) throws Exception {
        // The copy goes to the system's temporary folder and is removed before this method returns.
        // The caller's stream can be read only once, so it is copied here and each child gets its
        // own stream.
        File tmpFile = File.createTempFile(UUID.randomUUID().toString(), null);
        // Registers removal at JVM exit too, in case the delete in finally leaves the file behind.
        tmpFile.deleteOnExit();

        try {
            // 각각의 StorageConn 에서 연산모드 open 하는 경우를 대비해, 내부적으로 복사버퍼를 생성함.
            FileUtils.copyInputStreamToFile(athf.getAthfOrigDat(), tmpFile);

            // 각각의 StorageConn 에서 연산모드가 open 되은상태에서, 스레드처리를 하는 경우를 대비해, 복사버퍼를 참조
            List<Exception> occuredExceptionList = Collections.synchronizedList(new ArrayList<>());
            // parallel() switches the whole pipeline, so futures are created and joined on several
            // threads, hence the synchronized exception list; collect only drives the lazy stream,
            // its Boolean list is dropped, and every task has joined before exceptionHandle reads
            // the failures.
            this.storageConnList.stream()
                    .map(conn -> CompletableFuture.supplyAsync(() -> {
                        try {
                            // A fresh FileInputStream per child, so each one reads the copy from byte
                            // zero; it is closed once the child's put is done.
                            try (FileInputStream childAthfOrigDat = new FileInputStream(tmpFile)) {
                                conn.putAthf(StoredAthf.fromDescriptorAndInputStream(athf, childAthfOrigDat), extraParam);
                            }
                        } catch (Exception e) {
                            // Catching here keeps join from throwing, so one failing child cannot
                            // stop the others from being waited on.
                            occuredExceptionList.add(e);
                            return false;
                        }
                        return true;
                    }))
                    .map(CompletableFuture::join)
                    .parallel() // 다수개 저장소를대상으로 연산시, 동시에 오퍼레이션을 수행되도록 의도
                    .collect(Collectors.toList());
            // If every child failed this throws, and finally still deletes the copy.
            this.exceptionHandle(occuredExceptionList);
            // The original stream was consumed by the copy, so the returned athf reads from the temp
            // file; the stream, opened before the removal below, still reads it.
            return StoredAthf.fromDescriptorAndInputStream(athf, new FileInputStream(tmpFile));
        } finally {
            tmpFile.delete();
        }
    }

    @Override
    public void doDelAthf(String athfPath, Map<String, Object> extraParam) throws Exception {
        // The same fan-out as put: a child that fails to delete only causes a warning unless all
        // children fail.
        List<Exception> occuredExceptionList = Collections.synchronizedList(new ArrayList<>());
        this.storageConnList.stream()
                .map(conn -> CompletableFuture.supplyAsync(() -> {
                    try {
                        conn.delAthf(athfPath, extraParam);
                    } catch (Exception e) {
                        occuredExceptionList.add(e);
                        return false;
                    }
                    return true;
                }))
                .map(CompletableFuture::join)
                .parallel()
                .collect(Collectors.toList());
        this.exceptionHandle(occuredExceptionList);
    }

    @Override
    public List<StoredAthfDescriptor> doGetAthfDescriptorListInPath(String athfPath, Map<String, Object> extraParam) throws Exception {
        List<StoredAthfDescriptor> result = null;
        List<Exception> occuredExceptionList = new ArrayList<>();
        for(StorageConn conn : this.storageConnList) {
            try {
                // An empty list is non-null, so a child that returns one ends the search and later
                // children are never asked; lists from several children are not merged.
                result = conn.getAthfDescriptorListInPath(athfPath, extraParam);
                if(result == null) continue;
            } catch(Exception e) {
                occuredExceptionList.add(e);
                continue;
            }
            break;
        }
        this.exceptionHandle(occuredExceptionList);
        return result;
    }

    @Override
    public StoredAthfDescriptor doGetAthfDescriptor(String athfPath, Map<String, Object> extraParam) throws Exception {
        StoredAthfDescriptor result = null;
        List<Exception> occuredExceptionList = new ArrayList<>();
        for(StorageConn conn : this.storageConnList) {
            try {
                result = conn.getAthfDescriptor(athfPath, extraParam);
                if(result == null) continue;
            } catch(Exception e) {
                occuredExceptionList.add(e);
                continue;
            }
            break;
        }
        this.exceptionHandle(occuredExceptionList);
        return result;
    }

    private void exceptionHandle(List<Exception> occuredExceptionList) throws AthException {
        if(occuredExceptionList.size() > 0) {
            // Compares the failure count with the child count: with three children, three
            // exceptions throw, while one or two are logged as a warning, with stack traces
            // printed to standard error.
            if(occuredExceptionList.size() == this.storageConnList.size()) throw new AthException(occuredExceptionList);
            logger.warn("성공적으로 수행되었으나, 연결된 일부 저장소에서 다음과 같은 예외가 발생하였습니다.");
            occuredExceptionList.forEach(e -> e.printStackTrace());
        }
    }
}
