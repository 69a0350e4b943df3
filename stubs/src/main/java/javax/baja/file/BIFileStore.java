/* Stand-in for Niagara's javax.baja.file.BIFileStore: where a file's bytes are kept. */
package javax.baja.file;

import java.io.IOException;
import java.io.OutputStream;
import javax.baja.sys.BInterface;

public interface BIFileStore extends BInterface
{
  OutputStream getOutputStream() throws IOException;
}
