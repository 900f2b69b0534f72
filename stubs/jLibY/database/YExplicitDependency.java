// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

/**
 * How rows depend on the row a key points to: FULL rows belong to their owner, RESTRICTED owners
 * are not deleted while such rows exist, NO is a plain reference. The value is only stored; the
 * database's foreign keys enforce it.
 */
public enum YExplicitDependency {
    FULL, RESTRICTED, NO
}
