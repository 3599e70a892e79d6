// Stand-in for the bosses mod's StateRef.
package net.unusual.block_factorys_bosses.state;

public record StateRef<T>(String name) {}
