/* Stand-in for Niagara's javax.baja.file.BIFile: a file of the station's file system. */
package javax.baja.file;

import java.io.IOException;
import java.io.InputStream;
import javax.baja.sys.BInterface;

public interface BIFile extends BInterface
{
  BIFileStore getStore();

  InputStream getInputStream() throws IOException;
}
