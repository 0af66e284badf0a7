/* Stand-in for the MVP library's presenter (see za): a(view) attaches a view, a() detaches it. */
package com.analysys.allgro;

public interface yz<V extends za> {
    void a(V view);

    void a();
}
