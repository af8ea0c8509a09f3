// Stand-in for the outside result source's outcome.
package results;

public class Outcome {}
