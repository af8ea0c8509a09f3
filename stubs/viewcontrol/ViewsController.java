// Stand-in for the Flutter embedding's platform views controller type.
package viewcontrol;

public class ViewsController {}
