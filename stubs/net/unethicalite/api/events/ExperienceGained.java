// Stand-in for the client extension's event of experience gained in a skill.
package net.unethicalite.api.events;

import lombok.Value;

import net.runelite.api.Skill;

@Value
public class ExperienceGained {
    Skill skill;
}
