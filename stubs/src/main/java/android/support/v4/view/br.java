// Stand-in for android.support.v4.view.br (a decompiler's name for an obfuscated page-change listener, in no support release): maps the ViewPager callbacks to a/b/c_.
package android.support.v4.view;

public interface br extends ViewPager.OnPageChangeListener {
    void a(int position, float positionOffset, int positionOffsetPixels);

    void b(int state);

    void c_(int position);

    default void b_(int position) {}

    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { a(position, positionOffset, positionOffsetPixels); }

    @Override
    default void onPageSelected(int position) { c_(position); }

    @Override
    default void onPageScrollStateChanged(int state) { b(state); }
}
