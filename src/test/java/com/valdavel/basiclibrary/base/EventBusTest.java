package com.valdavel.basiclibrary.base;

import static org.junit.Assert.assertEquals;

import com.valdavel.basiclibrary.utils.rx.Rx2Bus;
import com.valdavel.dit.bus.RxBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventBusTest {
    static class Ping {
        final int n;

        Ping(int n) {
            this.n = n;
        }
    }

    @Test
    public void anEventPostedUnderOneNameReachesTheListenersOfEveryName() {
        List<String> seen = new ArrayList<>();
        rx.Subscription host = RxBus.toObservable(Ping.class).subscribe(p -> seen.add("host" + p.n));
        rx.Subscription lib = EventBus.toObservable(Ping.class).subscribe(p -> seen.add("lib" + p.n));
        io.reactivex.disposables.Disposable rx2 = Rx2Bus.getInstance().toObservable(Ping.class)
                .subscribe(p -> seen.add("rx2" + p.n));

        EventBus.post(new Ping(1), Ping.class);
        RxBus.post(new Ping(2), Ping.class);
        Rx2Bus.getInstance().post(new Ping(3));
        EventBus.post(new Object(), Object.class);

        assertEquals("[host1, lib1, rx21, host2, lib2, rx22, host3, lib3, rx23]", seen.toString());
        rx2.dispose();
        EventPoster.post(new Ping(4), Ping.class);
        host.unsubscribe();
        lib.unsubscribe();
        assertEquals(11, seen.size());
    }
}
