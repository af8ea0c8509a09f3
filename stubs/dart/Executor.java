// Stand-in for the Flutter embedding's DartExecutor: a messenger for the Dart side.
package dart;

public class Executor extends Messenger {}
