// Stand-in for Icepick (frankiesardo:icepick), written from this project's callers: marks a field
// whose value is kept across instance-state saves.
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Icepick's State also takes an optional Bundler class as its value; this one takes none.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface State {
}
