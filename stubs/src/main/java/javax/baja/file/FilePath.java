/* Stand-in for Niagara's javax.baja.file.FilePath: the body of a file: ord. "^name" is relative to the
   station's home folder (see BFileSystem), "/..." is absolute. */
package javax.baja.file;

import javax.baja.naming.OrdQuery;

public class FilePath implements OrdQuery
{
  public FilePath(String body) { this.body = body; }

  public String getBody() { return body; }

  public String toString() { return "file:" + body; }

  private final String body;
}
