/* Stand-in for Niagara's slot annotation type (javax.baja.nre.annotations): the type only, no processor. */
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.SOURCE)
@Repeatable(NiagaraActions.class)
public @interface NiagaraAction
{
  String name();
  String parameterType() default "";
  String returnType() default "";
  String defaultValue() default "";
  int flags() default 0;
  Facet[] facets() default {};
  boolean override() default false;
}
