// Stand-in for the Flutter embedding's sensitive-content handler; the host supplies it.
package sensitivecontent;

public interface SensitiveContentHandler {
    int getContentSensitivity();

    void setContentSensitivity(int sensitivity);
}
