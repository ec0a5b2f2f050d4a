/*
 * Reads, writes, deletes and lists attachments on an SFTP server through JSch, using the path as
 * the remote path. The hooks share one session and one sftp channel held in fields, and each calls
 * initChannel first, which connects on first use with the access info's id, url and pw on port 22
 * and reconnects when the channel has dropped. A put first creates any missing parent folders.
 */
package velmetec.attachment.core.conn.impl;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import velmetec.attachment.core.annotation.StorageConnDescriptor;
import velmetec.attachment.core.conn.CommonStorageConn;
import velmetec.attachment.core.dat.StorageAccessInfo;
import velmetec.attachment.core.dat.StoredAthf;
import velmetec.attachment.core.dat.StoredAthfDescriptor;

@StorageConnDescriptor(
        name = "기본 SFTP 저장소",
        description = "SFTP를 사용한 저장소 연결"
)
public class SFTPStorageConn extends CommonStorageConn {
    /**
     * Both stay null until the first operation and are replaced together on every reconnect.
     */
    private Session session = null;
    private ChannelSftp channelSftp = null;

    private void initChannel() throws JSchException {
        // Only the first call connects. Later calls reuse the channel while it is connected; one
        // the server closed, e.g. after an idle timeout, is released and opened again.
        if(this.channelSftp != null && this.channelSftp.isConnected()) {
            return;
        }
        // Releases the old session and channel before a new connect; on the first call both are
        // null and nothing happens.
        this.closeChannel();
        StorageAccessInfo accessInfo = this.getAccessInfo();
        session = new JSch().getSession(accessInfo.getId(), accessInfo.getUrl(), 22);
        session.setPassword(accessInfo.getPw());
        for(Map.Entry<String, String> entry : accessInfo.getExtraInfo().entrySet()) {
            session.setConfig(entry.getKey(), entry.getValue());
        }

        session.connect();
        this.channelSftp = (ChannelSftp) session.openChannel("sftp");
        this.channelSftp.connect();
    }

    private void closeChannel() {
        if(this.channelSftp != null) this.channelSftp.disconnect();
        if(this.session != null) session.disconnect();
    }

    @Override
    public InputStream doGetAthf(String athfPath, Map<String, Object> extraParam) throws Exception {
        this.initChannel();
        return this.channelSftp.get(athfPath);
    }

    @Override
    public InputStream doGetPartialAthf(String athfPath, Long start, Long end, Map<String, Object> extraParam) throws Exception {
        this.initChannel();
        // The server skips to start, so the bytes before it are not sent.
        long from = start == null ? 0L : start;
        // The null is the progress monitor; end becomes relative to the skipped stream: start 100
        // and end 199 give end 99, so bytes 100 to 199 come back; a null start gives from 0 and
        // keeps end as it is.
        return range(this.channelSftp.get(athfPath, null, from), null, end == null ? null : end - from);
    }

    @Override
    public StoredAthf doPutAthf(StoredAthf athf, Map<String, Object> extraParam) throws Exception {
        this.initChannel();
        this.makeParentDirs(athf.getAthfPath());
        // This JSch put overwrites a file that already exists at the path.
        this.channelSftp.put(athf.getAthfOrigDat(), athf.getAthfPath());
        return athf;
    }

    /**
     * Creates each missing folder above the path, e.g. the folder of a new day's sub path.
     */
    private void makeParentDirs(String athfPath) throws SftpException {
        // Example: /a/b/f.txt splits into empty, a, b and f.txt; the empty part is skipped and the
        // last is the file, so /a and /a/b are checked. A relative b/f.txt checks ./b, and a path
        // with no slash checks nothing.
        String dir = athfPath.startsWith("/") ? "" : ".";
        String[] names = athfPath.split("/");
        for (int i = 0; i < names.length - 1; i++) {
            if (names[i].isEmpty()) continue;
            dir = dir + "/" + names[i];
            try {
                // A missing folder makes stat throw SftpException; any other stat failure also
                // leads to mkdir, which then throws its own error.
                this.channelSftp.stat(dir);
            } catch (SftpException e) {
                this.channelSftp.mkdir(dir);
            }
        }
    }

    @Override
    public void doDelAthf(String athfPath, Map<String, Object> extraParam) throws Exception {
        this.initChannel();
        this.channelSftp.rm(athfPath);
    }

    @Override
    public List<StoredAthfDescriptor> doGetAthfDescriptorListInPath(String athfPath, Map<String, Object> extraParam) throws Exception {
        this.initChannel();
        // Each file in the folder becomes a descriptor; folders, "." and ".." among them, are skipped.
        List<StoredAthfDescriptor> descriptorList = new ArrayList<>();
        for(Object entry : this.channelSftp.ls(athfPath)) {
            ChannelSftp.LsEntry lsEntry = (ChannelSftp.LsEntry) entry;
            if(lsEntry.getAttrs().isDir()) continue;
            descriptorList.add(StoredAthfDescriptor.builder()
                    .athfNm(lsEntry.getFilename())
                    .athfOrigNm(lsEntry.getFilename())
                    .athfPath(athfPath + "/" + lsEntry.getFilename())
                    .athfSize(lsEntry.getAttrs().getSize())
                    .build());
        }
        return descriptorList;
    }

    @Override
    public StoredAthfDescriptor doGetAthfDescriptor(String athfPath, Map<String, Object> extraParam) {
        return null;
    }
}
