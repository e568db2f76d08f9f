// Stand-in for Luban 1.1.x (top.zibin:Luban, not on Maven Central): decides whether a path is
// compressed at all.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
