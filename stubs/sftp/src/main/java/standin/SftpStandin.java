// Stand-in SFTP server for local runs and tests (not part of the app): Apache MINA SSHD on 127.0.0.1,
// password auth, files kept in a local folder that is "/" and the home dir of the SFTP user.
// Env: SFTP_USER, SFTP_PASSWORD (default athf/athf), SFTP_ROOT, SFTP_HOST_KEY, SFTP_PORT (default 22).
package standin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.common.kex.KeyExchangeFactory;
import org.apache.sshd.server.ServerBuilder;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

public class SftpStandin {
    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "warn");
        Map<String, String> env = System.getenv();
        String user = env.getOrDefault("SFTP_USER", "athf");
        String password = env.getOrDefault("SFTP_PASSWORD", "athf");
        Path root = Path.of(env.getOrDefault("SFTP_ROOT", "target/standins/sftp")).toAbsolutePath();
        Path hostKey = Path.of(env.getOrDefault("SFTP_HOST_KEY", "target/standins/sftp-hostkey.ser")).toAbsolutePath();
        int port = Integer.parseInt(env.getOrDefault("SFTP_PORT", "22"));
        Files.createDirectories(root);
        Files.createDirectories(hostKey.getParent());

        SshServer sshd = ServerBuilder.builder().build();
        sshd.setHost("127.0.0.1");
        sshd.setPort(port);
        // An RSA host key, so old JSch 0.1.55 gets "ssh-rsa", which MINA still offers. Its default kex
        // (ecdh-sha2-nistp256) is accepted too; the older diffie-hellman-group14-sha1 is added for clients set to it.
        SimpleGeneratorHostKeyProvider keys = new SimpleGeneratorHostKeyProvider(hostKey);
        keys.setAlgorithm("RSA");
        sshd.setKeyPairProvider(keys);
        List<KeyExchangeFactory> kex = new ArrayList<>(sshd.getKeyExchangeFactories());
        kex.add(ServerBuilder.DH2KEX.apply(BuiltinDHFactories.dhg14));
        sshd.setKeyExchangeFactories(kex);
        sshd.setPasswordAuthenticator((u, p, session) -> user.equals(u) && password.equals(p));
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(root));
        sshd.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        sshd.start();
        System.out.println("SFTP stand-in on 127.0.0.1:" + port + ", user " + user + ", root " + root);
        Thread.currentThread().join();
    }
}
