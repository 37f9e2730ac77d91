/*
 * Lets a challenge read and overwrite one shared counter, and optionally name it.
 */
package one.gangof.jellyinc.challenges.subjects;

public interface Subject {
    int getValue();
    void setValue(int value);
    String getSubject();
}
