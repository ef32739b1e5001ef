package app.loader;

import android.content.Context;

import b.l.a.j_2;
import b.l.a.q;

public class PageCountLoader extends q {

    public int pageCount;

    public PageCountLoader(Context context, j_2 fragmentManager, int pageCount) {
        super(fragmentManager);
        this.pageCount = pageCount;
    }
    /**
     * Reads pageCount live, so any later write to the public field changes this.
     */
    @Override public int a() {
        return pageCount;
    }
}
