/* Stand-in for ObjectBox's Box under its obfuscated name (see io.objectbox.BoxStore). */
package io.objectbox;

public class a_2<T> extends Box<T> {
    public a_2(Class<T> entityClass) {
        super(entityClass);
    }
}
