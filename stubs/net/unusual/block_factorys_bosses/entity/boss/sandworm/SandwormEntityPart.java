// Stand-in for the bosses mod's SandwormEntityPart.
package net.unusual.block_factorys_bosses.entity.boss.sandworm;

public record SandwormEntityPart(SandwormEntity parent) {}
