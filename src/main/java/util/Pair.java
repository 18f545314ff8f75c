/*
 * Immutable pair of two values, with null-aware equality and a hash that combines both parts.
 */
package util;

import java.util.Objects;

public class Pair<F, S> {
    public final F first;
    public final S second;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair p = (Pair) o;
        // Objects.equals counts two nulls as equal; instances of any Pair subclass can compare
        // equal.
        return Objects.equals(p.first, first) && Objects.equals(p.second, second);
    }

    public Pair(F f, S s) {
        this.first = f;
        this.second = s;
    }

    @Override
    public int hashCode() {
        F f = this.first;
        int hashCode = f == null ? 0 : f.hashCode();
        S s = this.second;
        // XOR of the two hashes with null counted as 0: Pair(a, b) and Pair(b, a) hash alike, and
        // Pair(x, x) hashes to 0.
        return hashCode ^ (s != null ? s.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Pair{" + this.first + " " + this.second + "}";
    }
}
