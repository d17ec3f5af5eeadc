// Stand-in for an AndroidX lifecycle dispatcher: resume/start counters, sent flags and its registry.
package androidx.lifecycle;

public class H_2 {
    public int P;
    public int Q;
    public boolean R;
    public boolean S;
    public final v_2 U = new v_2();
}
