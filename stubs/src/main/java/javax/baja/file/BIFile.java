/* Stand-in for Niagara's javax.baja.file.BIFile, in the smallest form the Onyxx network needs to compile:
   a file whose content can be read. */
package javax.baja.file;

import java.io.IOException;
import java.io.InputStream;
import javax.baja.sys.BInterface;

public interface BIFile extends BInterface
{
  InputStream getInputStream() throws IOException;
}
