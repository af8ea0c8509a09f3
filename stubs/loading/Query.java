// Stand-in for the outside result source's query.
package loading;

public class Query {}
