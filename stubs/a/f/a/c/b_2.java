// Stands in for OkGo's com.lzy.okgo.cache.CacheMode (shrunk to a.f.a.c.b_2). Only NO_CACHE, the
// mode the callers name and OkGo's default, exists here: every request goes to the network.
package a.f.a.c;

public enum b_2 {
    NO_CACHE
}
