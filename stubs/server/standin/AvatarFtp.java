// Stand-in for the cloud server, for tests and the start command: the avatar FTP on 10033, served by
// MockFtpServer's FakeFtpServer with an in-memory file system holding /Icon/. The account is the one
// AccountManagerAct logs in with.
package standin;

import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.FileSystemEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

import java.io.IOException;
import java.io.InputStream;

final class AvatarFtp {
    static final int PORT = 10033;
    private final FakeFtpServer ftp = new FakeFtpServer();
    private final UnixFakeFileSystem fs = new UnixFakeFileSystem();

    AvatarFtp() {
        fs.add(new DirectoryEntry("/Icon"));
        ftp.setFileSystem(fs);
        ftp.setServerControlPort(PORT);
        ftp.addUserAccount(new UserAccount("FTP_USER_PLACEHOLDER", "FTP_PASSWORD_PLACEHOLDER", "/"));
        ftp.start();
        long end = System.currentTimeMillis() + 5000;
        while (!ftp.isStarted()) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("FTP port " + PORT + " not bound");
            Thread.onSpinWait();
        }
    }

    void stop() { ftp.stop(); }

    void clear() {
        for (Object e : fs.listFiles("/Icon")) fs.delete(((FileSystemEntry) e).getPath());
    }

    byte[] read(String path) {
        FileSystemEntry e = fs.getEntry(path);
        if (!(e instanceof FileEntry)) return null;
        try (InputStream in = ((FileEntry) e).createInputStream()) {
            return in.readAllBytes();
        } catch (IOException x) {
            return null;
        }
    }
}
