/* Stand-in for Niagara's javax.baja.file.BFileSystem: the station's local files. Registers the file: ord
   scheme; a file: ord resolves to an existing file (else UnresolvedException) and makeFile creates one.
   The station's home folder ("^") is the system property niagara.stationHome, else the working folder. */
package javax.baja.file;

import java.io.*;
import javax.baja.naming.BOrd;
import javax.baja.naming.UnresolvedException;
import javax.baja.sys.*;

public class BFileSystem extends BComponent
{
  public static final BFileSystem INSTANCE = new BFileSystem();

  static
  {
    BOrd.SCHEMES.put("file", (base, body, cx) -> {
      File f = INSTANCE.pathToLocalFile(new FilePath(body));
      if (!f.isFile()) throw new UnresolvedException("file:" + body);
      return new LocalFile(f);
    });
  }

  public BIFile makeFile(FilePath path, Context cx) throws IOException
  {
    File f = pathToLocalFile(path);
    if (f.getParentFile() != null) f.getParentFile().mkdirs();
    if (!f.createNewFile() && !f.isFile()) throw new IOException("cannot make " + f);
    return new LocalFile(f);
  }

  public File pathToLocalFile(FilePath path)
  {
    String b = path.getBody();
    if (b.startsWith("/")) return new File(b);
    String home = System.getProperty("niagara.stationHome", System.getProperty("user.dir"));
    return new File(home, b.startsWith("^") ? b.substring(1) : b);
  }

  static final class LocalFile extends BObject implements BIFile, BIFileStore
  {
    LocalFile(File f) { this.f = f; }
    public BIFileStore getStore() { return this; }
    public InputStream getInputStream() throws IOException { return new FileInputStream(f); }
    public OutputStream getOutputStream() throws IOException { return new FileOutputStream(f); }
    public String toString() { return f.toString(); }
    private final File f;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFileSystem.class);
}
