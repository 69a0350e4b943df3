/* Stand-in for Niagara's slot annotation type (javax.baja.nre.annotations): the type only, no processor. */
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.SOURCE)
public @interface NiagaraProperties
{
  NiagaraProperty[] value();
}
