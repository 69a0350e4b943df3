/* Stand-in for Niagara's javax.baja.collection.Tables, and for the BQL query engine behind the bql: ord
   scheme, which this class registers in BOrd.SCHEMES when it loads. The BQL subset the code uses:
     select COLUMN, ... from MODULE:TYPE
   run against the component the ord has reached: a row for each component below it (not itself), in
   tree order, whose type is or implements TYPE. A column is a property name, a dotted path of names
   into components and structs (Monitoring.roomTemp), or one of the pseudo-columns ordInSession (the row's
   station:|slot: ord), name (the row's slot name, unless it has a property "name") and toPathString (its
   slot path); a path that does not resolve gives BNull. */
package javax.baja.collection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import javax.baja.naming.BOrd;
import javax.baja.naming.UnresolvedException;
import javax.baja.query.BNull;
import javax.baja.sys.*;

public final class Tables
{
  private Tables() {}

  static
  {
    BOrd.SCHEMES.put("bql", (base, body, cx) -> query(base, body));
  }

  /** The rows of t read into memory. */
  public static <T extends BIObject> BIRandomAccessTable<T> slurp(BITable<T> t)
  {
    return (BIRandomAccessTable<T>)t;
  }

  static BObject query(BObject base, String body)
  {
    String q = body.trim();
    String lower = q.toLowerCase(Locale.ROOT);
    int from = lower.indexOf(" from ");
    if (!lower.startsWith("select ") || from < 0) throw new UnresolvedException("unsupported bql: " + body);
    String[] columns = q.substring(7, from).trim().split("\\s*,\\s*");
    Type type = Sys.getType(q.substring(from + 6).trim());
    if (!(base instanceof BComponent)) throw new UnresolvedException("bql needs a component base: " + body);
    List<BComponent> rows = new ArrayList<>();
    collect((BComponent)base, type, rows);
    return new Table(columns, rows);
  }

  private static void collect(BComponent c, Type type, List<BComponent> rows)
  {
    for (BComponent k : c.getChildComponents())
    {
      if (k.getType().is(type)) rows.add(k);
      collect(k, type, rows);
    }
  }

  static BIObject cell(BComponent row, String column)
  {
    if (column.equals("ordInSession")) return row.getSlotPathOrd();
    if (column.equals("name") && row.getProperty("name") == null) return BString.make(row.getName());
    if (column.equals("toPathString")) return BString.make(row.getSlotPath().getBody());
    BValue v = row;
    for (String name : column.split("\\."))
    {
      v = v instanceof BComplex ? ((BComplex)v).get(name) : null;
      if (v == null) return BNull.DEFAULT;
    }
    return v;
  }

  private static final class Table extends BObject implements BIRandomAccessTable<BComponent>
  {
    Table(String[] names, List<BComponent> rows)
    {
      this.names = Arrays.asList(names);
      this.rows = rows;
    }

    public int size() { return rows.size(); }

    public ColumnList getColumns()
    {
      return new ColumnList()
      {
        public Column get(int i)
        {
          String name = names.get(i);
          return () -> name;
        }

        public int indexOf(String name) { return names.indexOf(name); }

        public int size() { return names.size(); }
      };
    }

    public TableCursor<BComponent> cursor()
    {
      return new TableCursor<BComponent>()
      {
        public boolean next() { return ++row < rows.size(); }

        public BIObject cell(Column c) { return Tables.cell(rows.get(row), c.getName()); }

        private int row = -1;
      };
    }

    private final List<String> names;
    private final List<BComponent> rows;
  }
}
