package com.sylavex.defendhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartJobTest {
	@Test
	public void logoThenMainMenu() {
		DefendHomeMain main = GameHarness.start();
		GameHarness.frames(200);
		assertSame(main.game.cover, main.game.currSubSys);
		assertEquals(DefendHomeCover.MAIN_MENU, main.game.cover.state);
	}
}
