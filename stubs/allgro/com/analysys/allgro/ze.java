/*
 * Stand-in for the MVP library's delegate callback (see za), implemented by the MVP fragments:
 * h() creates the presenter, i() and a(P) get and set it, j() is the view, a(Throwable) reports an
 * error, k() and l() are told when the view is attached and detached.
 */
package com.analysys.allgro;

public interface ze<V extends za, P extends yz<V>> {
    P h();

    P i();

    void a(P presenter);

    void a(Throwable e);

    V j();

    void k();

    void l();
}
