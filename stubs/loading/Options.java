// Stand-in for the outside result source's options.
package loading;

public class Options {}
