// Replacement of the jLibY library, written from how the Solvifen program calls it.
package jLibY.database;

/** An embedded foreign key that is also part of the key of a link row. */
public abstract class YPFkEmbeddedColumnDefinition extends YFkEmbeddedColumnDefinition {
    public YPFkEmbeddedColumnDefinition(String name, YExplicitDependency dependency, boolean flag) {
        super(name, flag);
        this.dependency = dependency;
    }
}
