// Stand-in for the Flutter embedding's activity messenger type.
package engine;

public class ActivityMessenger {}
