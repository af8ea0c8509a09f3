// Stand-in for the Flutter embedding's controller type.
package control;

public class Controller {}
