/* Stand-in for Niagara's slot annotation type (javax.baja.nre.annotations): kept at run time so the
   stand-in can list a type's agents (views). */
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface AgentOn
{
  String[] types();
  Preference defaultAgent() default Preference.NORMAL;

  enum Preference { NORMAL, PREFERRED }
}
