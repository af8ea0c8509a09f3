// Stand-in for the Flutter embedding's TaskQueue.
package tasks;

public class TaskQueue {}
