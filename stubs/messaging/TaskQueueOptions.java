// Stand-in for the Flutter embedding's TaskQueueOptions.
package messaging;

public class TaskQueueOptions {}
