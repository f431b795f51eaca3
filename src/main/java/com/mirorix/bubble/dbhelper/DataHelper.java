/*
 * Stores the bubble game's levels, player account, billing entries, user and site identifiers and
 * daily play stats in SQLite through OrmLite. A fresh database gets six tables, then 32 seeded
 * levels and one starting account. Raising DATABASE_VERSION drops all six tables and reseeds them,
 * so every stored row is lost. Each table's Dao is fetched on first use and cached in a field.
 * Levels are addressed by planet (1 to 4) and index within the planet, which getActualLevelId maps
 * to row ids spaced ten apart; the account, user and custom info tables are read at id 0.
 */
package com.mirorix.bubble.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.Time;
import android.util.Log;

import com.mirorix.bubble.base.BaseApplication;
import com.mirorix.bubble.model.BillingInfo;
import com.mirorix.bubble.model.CustomInfo;
import com.mirorix.bubble.model.Level;
import com.mirorix.bubble.model.Planet;
import com.mirorix.bubble.model.PlayerInfo;
import com.mirorix.bubble.model.UserAccount;
import com.mirorix.bubble.model.UserInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class DataHelper extends OrmLiteSqliteOpenHelper
{
	private static final String DATABASE_NAME = "bubble.db";
	private static final int DATABASE_VERSION = 47;// 仅此处变化，数据表就更新一次

	private Dao<Level, Integer> levelDao = null;// 关卡数据库
	private Dao<UserAccount, Integer> userAccountDao = null;// 用户资源数据库
	private Dao<BillingInfo, Integer> billingInfoDao = null;// 计费信息
	private Dao<UserInfo, Integer> userInfoDao = null;// 自定义唯一用户ID
	private Dao<CustomInfo, Integer> customInfoDao = null;// 站点和计费码
	private Dao<PlayerInfo, Integer> playerInfoDao = null;// 用户游戏信息

	public DataHelper(Context context)
	{
		// OrmLite calls onUpgrade on open when the version stored on the device is lower than
		// DATABASE_VERSION.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
	{
		try
		{
			TableUtils.createTableIfNotExists(connectionSource, UserAccount.class);
			TableUtils.createTableIfNotExists(connectionSource, Level.class);
			TableUtils.createTableIfNotExists(connectionSource, BillingInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, UserInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, CustomInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, PlayerInfo.class);
			// Seeding comes only after all six tables exist, since it inserts Level and
			// UserAccount rows.
			initDataInfo();
		} catch (SQLException e)
		{
			Log.e(this.getClass().getName(), "创建数据库失败");
			e.printStackTrace();
		}

	}

	public void initDataInfo()
	{

		// Both constructors do their inserts as a side effect; the objects themselves are
		// discarded.
		new BubbleDataInit();
		new UserAccountInit();
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		try
		{
			// With ignoreErrors true, a table that doesn't exist is skipped instead of aborting
			// the drop sequence.
			TableUtils.dropTable(connectionSource, Level.class, true);
			TableUtils.dropTable(connectionSource, UserAccount.class, true);
			TableUtils.dropTable(connectionSource, BillingInfo.class, true);
			TableUtils.dropTable(connectionSource, UserInfo.class, true);
			TableUtils.dropTable(connectionSource, CustomInfo.class, true);
			TableUtils.dropTable(connectionSource, PlayerInfo.class, true);
			// Recreating here restores the seeded levels and the starting account.
			onCreate(database, this.connectionSource);
		} catch (SQLException e)
		{
			Log.e(this.getClass().getName(), "更新失败");
			e.printStackTrace();
		}
	}

	public Dao<Level, Integer> getLevelDao() throws SQLException
	{
		// Fetched once and cached; every Dao getter in this class follows the same pattern.
		if (levelDao == null)
		{
			levelDao = getDao(Level.class);

		}
		return levelDao;
	}

	public Dao<UserAccount, Integer> getUserAccoutDao() throws SQLException
	{
		if (userAccountDao == null)
		{
			userAccountDao = getDao(UserAccount.class);
		}
		return userAccountDao;
	}

	public Dao<BillingInfo, Integer> getBillingInfoDao() throws SQLException
	{
		if (billingInfoDao == null)
		{
			billingInfoDao = getDao(BillingInfo.class);
		}
		return billingInfoDao;
	}

	// 计费信息操作

	public void addBillingRecord(String info)
	{
		BillingInfo bi = new BillingInfo(info);
		try
		{
			// createIfNotExists inserts only when no row with this object's id is already stored.
			getBillingInfoDao().createIfNotExists(bi);
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	public void delOneBillingRecord(String info)
	{
		try
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Only the first row whose billinginfo column equals the text is deleted, even if the
			// same text was stored more than once.
			map.put("billinginfo", info);
			List<BillingInfo> list = getBillingInfoDao().queryForFieldValues(map);
			// With no match, get(0) throws IndexOutOfBoundsException, which escapes because only
			// SQLException is caught.
			BillingInfo bi = list.get(0);
			getBillingInfoDao().delete(bi);
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	public BillingInfo getBillingRecord()
	{
		BillingInfo info = null;
		try
		{
			List<BillingInfo> bi = getBillingInfoDao().queryForAll();
			// Null when the table is empty or the query fails; which row comes first is left to
			// the database.
			if (bi != null && bi.size() != 0)
			{
				info = bi.get(0);
			}
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		return info;
	}

	public Dao<PlayerInfo, Integer> getPlayerInfoDao() throws SQLException
	{
		if (playerInfoDao == null)
		{
			playerInfoDao = getDao(PlayerInfo.class);
		}
		return playerInfoDao;
	}

	public void deleteOnePlayerInfo(String datetime)
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The key must be in the zero-padded year-month-day form that updatePlayerInfo writes;
		// only the first match is removed, and no match does nothing.
		map.put("datetime", datetime);
		List<PlayerInfo> pis;
		try
		{
			pis = getPlayerInfoDao().queryForFieldValues(map);
			if (pis.size() != 0)
			{
				PlayerInfo pi = pis.get(0);
				getPlayerInfoDao().delete(pi);
			}
		} catch (SQLException e)
		{

			e.printStackTrace();
		}
	}

	public void updatePlayerInfo(int level, int maxscreen, int Pro1, int Pro2, int pro3, int Pro4, int Pro5, int Pro6,
			int Pro7, int Pro8, int Pro9, int Pro10)
	{
		Time t = new Time();
		t.setToNow();

		// There is one row per local calendar day, keyed by this dashed date text.
		String date = t.format("%Y-%m-%d");
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("datetime", date);
		List<PlayerInfo> pis;
		try
		{
			pis = getPlayerInfoDao().queryForFieldValues(map);
			if (pis == null || pis.size() == 0)// 如果为空，创建一条新的记录
			{
				PlayerInfo pi = new PlayerInfo(date, level, maxscreen, Pro1, Pro2, pro3, Pro4, Pro5, Pro6, Pro7, Pro8,
						Pro9, Pro10);
				getPlayerInfoDao().create(pi);
			} else
			// 否则累加到已有记录
			{
				PlayerInfo pi = pis.get(0);
				// Level and screen keep the day's maximum while the ten counters add up: a stored
				// level of 3, screen of 5 and pro1 of 2, plus a call with 2, 7 and 1, gives level
				// 3, screen 7 and pro1 3.
				pi.setLevel(level > pi.getLevel() ? level : pi.getLevel());
				pi.setScreen(maxscreen > pi.getScreen() ? maxscreen : pi.getScreen());
				pi.setPro1(pi.getPro1() + Pro1);
				pi.setPro2(pi.getPro2() + Pro2);
				pi.setPro3(pi.getPro3() + pro3);
				pi.setPro4(pi.getPro4() + (Pro4));
				pi.setPro5(pi.getPro5() + (Pro5));
				pi.setPro6(pi.getPro6() + (Pro6));
				pi.setPro7(pi.getPro7() + (Pro7));
				pi.setPro8(pi.getPro8() + (Pro8));
				pi.setPro9(pi.getPro9() + (Pro9));
				pi.setPro10(pi.getPro10() + (Pro10));
				getPlayerInfoDao().update(pi);
			}

		} catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	public PlayerInfo getPlayerInfo()
	{
		try
		{
			List<PlayerInfo> pis = getPlayerInfoDao().queryForAll();
			// Returns whichever row the query lists first, not necessarily today's; null if the
			// table is empty or the query fails.
			if (pis.size() != 0)
			{
				return pis.get(0);
			}
		} catch (SQLException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	// 用户唯一ID操作
	public Dao<UserInfo, Integer> getUserInfoDao() throws SQLException
	{
		if (userInfoDao == null)
		{
			userInfoDao = getDao(UserInfo.class);
		}
		return userInfoDao;
	}

	public Dao<CustomInfo, Integer> getCustomInfoDao() throws SQLException
	{
		if (customInfoDao == null)
		{
			customInfoDao = getDao(CustomInfo.class);
		}
		return customInfoDao;
	}

	public CustomInfo getCustomInfo()
	{
		CustomInfo ci = null;
		try
		{
			// queryForId returns null when no row with id 0 exists.
			ci = getCustomInfoDao().queryForId(0);
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		return ci;
	}

	public void addCustomInfo(String cid, String pid)
	{
		CustomInfo ui = new CustomInfo(cid, pid);
		try
		{
			getCustomInfoDao().create(ui);
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	public UserInfo getUserInfo()
	{
		UserInfo ui = null;
		try
		{
			ui = getUserInfoDao().queryForId(0);
		} catch (SQLException e)
		{

			e.printStackTrace();
		}
		return ui;
	}

	public void addUserInfo(String Uid)
	{
		UserInfo ui = new UserInfo(0, Uid, 0);
		try
		{
			getUserInfoDao().create(ui);
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	public void updateUserInfo(int state)
	{
		try
		{
			// Requires a row with id 0; otherwise ui is null and setIssend throws
			// NullPointerException, which the SQLException catch does not handle.
			UserInfo ui = getUserInfoDao().queryForId(0);
			ui.setIssend(state);
			getUserInfoDao().update(ui);
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	public void activeAllLevel()
	{
		try
		{
			UserInfo ui = (UserInfo) getUserInfoDao().queryForId(0);
			// Writes 123 to the flag; this has the same row-0 precondition as updateUserInfo.
			ui.setIsActiveAllLevel(123);
			getUserInfoDao().update(ui);
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	public Planet getPlanetInfo(int planetId)
	{
		try
		{
			// Totals stay as the strings the raw query returns and go to Planet unparsed; SUM over
			// no rows gives SQL NULL, so they can be null.
			GenericRawResults<String[]> rawResults1 = getLevelDao().queryRaw(
					"select sum(bestPoint) , sum(star) from Level where planetId = " + planetId);
			List<String[]> list = rawResults1.getResults();
			String totalScore = list.get(0)[0];// 总积分
			String totalStar = list.get(0)[1];// 总星星数
			if (BaseApplication.DEBUG_INFO)
				System.out.println("totalScore=" + totalScore + "  totalStar=" + totalStar);

			// A planet counts as unlocked when its index-0 level does. A planetId outside 1 to 4
			// maps to id -1 and finds no row, so getFirstResult returns null and indexing it
			// throws.
			int actualPlanetFirstId = getActualLevelId(planetId, 0);

			GenericRawResults<String[]> rawResults2 = getLevelDao().queryRaw(
					"select isUnlock from Level where planetId = " + planetId + " and id = " + actualPlanetFirstId);
			int isUnlockint = Integer.valueOf(rawResults2.getFirstResult()[0]);// 是否解锁
			boolean isUnlock = isUnlockint == 0 ? false : true;
			if (BaseApplication.DEBUG_INFO)
				System.out.println("isUnlock=" + isUnlock);

			// Only rows whose isUnlock equals exactly 1 count here, whereas the planet flag above
			// treats any nonzero value as unlocked.
			List<Level> listLevel = getLevelsFrom(1, planetId);

			int maxIndex = 0;// 解锁关卡中的最大位置
			if (listLevel != null)
			{
				// With all eight levels unlocked, the index is 8 only when play can move on
				// (planet 4, or the next planet's first level unlocked), and 7 otherwise. With
				// fewer unlocked levels it is the count minus one: 3 unlocked gives 2, and none
				// gives -1.
				if (listLevel.size() == 8)
				{
					if (planetId == 4)// 如果是第四个星球，则最大值为8
					{
						maxIndex = 8;
					} else
					// 下一个星球未解锁，则此星球最大值为7.反之为8
					{
						Level level = getLevelInfo(planetId + 1, 0);
						if (level.getIsUnlock() == 0)
						{
							maxIndex = 7;
						} else
						{
							maxIndex = 8;
						}
					}
				} else
				{
					maxIndex = listLevel.size() - 1;
				}
			}
			return new Planet(planetId, isUnlock, totalScore, totalStar, maxIndex);
		} catch (SQLException e)
		{
			e.printStackTrace();
			if (BaseApplication.DEBUG_INFO)
				System.out.println("获取星球属性出错");
		}
		return null;
	}

	public List<Level> getLevelsFrom(int isUnlock, int planetId) throws SQLException
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("isUnlock", isUnlock);
		map.put("planetId", planetId);
		// Both field values must match; OrmLite returns an empty list when nothing does.
		return getLevelDao().queryForFieldValues(map);
	}

	public Level getLevelInfo(int planetId, int levelId)
	{
		Level level = null;
		try
		{
			// If no row has the computed id, get(0) throws IndexOutOfBoundsException, which
			// escapes because only SQLException is caught.
			level = getLevelDao().queryForEq("id", getActualLevelId(planetId, levelId)).get(0);
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		return level;
	}

	public int updataLevelInfo(Level level)
	{
		int count = 0;
		try
		{
			// Returns OrmLite's count of rows updated, matched by the level's id; 0 means no row
			// matched or the update failed.
			count = getLevelDao().update(level);
		} catch (SQLException e)
		{
			e.printStackTrace();
		}

		return count;
	}

	// 根据星球id和此星球中局数id组合得到实际的局id
	public int getActualLevelId(int planetId, int id)
	{

		int returnid = -1;

		// The ten-wide offsets match the id ranges BubbleDataInit seeds: planet 3 index 5 gives
		// 25, and planet 1 index 0 gives 0. Any other planet gives -1, which matches no seeded
		// row.
		switch (planetId)
		{
		case 1:
			returnid = id;
			break;
		case 2:
			returnid = id + 10;
			break;
		case 3:
			returnid = id + 20;
			break;
		case 4:
			returnid = id + 30;
			break;
		default:
			break;
		}
		return returnid;
	}

	public UserAccount getUserAccout()
	{
		UserAccount userAccoutBean = null;
		try
		{
			// A missing account row makes get(0) throw IndexOutOfBoundsException; null is returned
			// only after a caught SQLException.
			List<UserAccount> list = getUserAccoutDao().queryForEq("id", UserAccountInit.userAccoutId);
			userAccoutBean = list.get(0);
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		return userAccoutBean;
	}

	public int updateUserAccout(int changegold, int changegem, int changeenergy, int propos_fenshan, int propos_boom,
			int propos_change, int propos_caiqiu)
	{
		int count = 0;
		try
		{
			UserAccount userAccount = getUserAccout();
			// update matches by id, so this ties the write to the single seeded account row.
			userAccount.setId(UserAccountInit.userAccoutId);
			// Arguments are deltas, not new totals, and are added without a range check: spending
			// 50 gold from 1000 means passing -50, which leaves 950, so callers must check
			// balances first.
			userAccount.setGold((userAccount.getGold() + changegold));
			userAccount.setGem((userAccount.getGem() + changegem));
			userAccount.setEnergy((userAccount.getEnergy() + changeenergy));
			userAccount.setPropos_boom((userAccount.getPropos_boom() + propos_boom));
			userAccount.setPropos_caiqiu((userAccount.getPropos_caiqiu() + propos_caiqiu));
			userAccount.setPropos_change((userAccount.getPropos_change() + propos_change));
			userAccount.setPropos_fenshan((userAccount.getPropos_fenshan() + propos_fenshan));
			count = getUserAccoutDao().update(userAccount);
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		// Row count from update, or 0 when SQLException is caught.
		return count;
	}

	class BubbleDataInit
	{
		/**
		 * These tables are indexed [planet-1][level index], four planets by eight levels. For
		 * example, planet 2 index 1 gets time 240, ball 80, a score of 850 times 1000 = 850000 and
		 * a bubble count of 90.
		 */
		public int[][] chanllengeTime = { { 20, 60, 70, 70, 60, 60, 80, 60 }, { 80, 240, 160, 120, 120, 140, 120, 120 },
				{ 20, 80, 80, 120, 120, 120, 100, 30 }, { 70, 140, 90, 60, 160, 150, 140, 80 } };
		public int[][] chanllengeBall = { { 10, 25, 30, 25, 25, 25, 25, 25 }, { 25, 80, 40, 50, 50, 60, 50, 50 },
				{ 10, 30, 30, 50, 50, 50, 40, 15 }, { 30, 60, 35, 25, 65, 60, 60, 30 } };
		public int[][] chanllengeScore = { { 10, 40, 55, 20, 20, 20, 450, 300 }, { 50, 850, 250, 80, 260, 100, 80, 120 },
				{ 25, 180, 160, 250, 85, 100, 100, 50 }, { 200, 150, 120, 120, 120, 500, 120, 120 } };
		public int[][] bubbleNunber = { { 20, 40, 40, 30, 30, 30, 40, 40 }, { 30, 90, 50, 60, 60, 70, 60, 60 },
				{ 15, 40, 40, 60, 60, 60, 50, 20 }, { 40, 70, 45, 35, 75, 70, 70, 40 } };

		/**
		 * Passed as the second constructor argument of every seeded level.
		 */
		private int islock = 0;

		public BubbleDataInit()
		{
			initLeveInfo();
		}

		public void initLeveInfo()
		{
			try
			{
				// Each loop writes 8 rows, leaving ids 8-9, 18-19 and 28-29 unused; one failing
				// insert ends all remaining seeding, since the single catch is outside every loop.
				Dao<Level, Integer> levelDao = getLevelDao();

				int j = 0;
				int id;
				// 每个星球的关卡id从 (星球序号-1)*10 开始
				for (j = 0, id = 0; j < 8; j++, id++)
				{
					Level level = new Level(id, islock, 0, 0, 0, chanllengeTime[0][j], chanllengeBall[0][j],
							chanllengeScore[0][j] * 1000, 400, 1, 1, 100, 20, 1, bubbleNunber[0][j]);
					// Planet 1 props types: index 0 gets 0, indices 1 to 3 get 1, and indices 4 to
					// 7 get 2.
					if (j == 0)
					{
						level.setPropsType(0);
					} else if (j == 1 || j == 2 || j == 3)
					{
						level.setPropsType(1);
					} else
					{
						level.setPropsType(2);
					}
					levelDao.create(level);
				}
				for (j = 0, id = 10; j < 8; j++, id++)
				{
					Level level = new Level(id, islock, 0, 0, 0, chanllengeTime[1][j], chanllengeBall[1][j],
							chanllengeScore[1][j] * 1000, 600, 1, 1, 150, 30, 2, bubbleNunber[1][j]);
					// Planet 2 props types: indices 1 to 4 get 3, and indices 0, 5, 6 and 7 get 4.
					if (j == 1 || j == 2 || j == 3 || j == 4)
					{
						level.setPropsType(3);
					} else
					{
						level.setPropsType(4);
					}
					levelDao.create(level);
				}
				for (j = 0, id = 20; j < 8; j++, id++)
				{
					// Planets 3 and 4 make no setPropsType call, so their props type is whatever
					// the Level constructor sets.
					Level level = new Level(id, islock, 0, 0, 5, chanllengeTime[2][j], chanllengeBall[2][j],
							chanllengeScore[2][j] * 1000, 800, 1, 1, 200, 40, 3, bubbleNunber[2][j]);
					levelDao.create(level);
				}
				for (j = 0, id = 30; j < 8; j++, id++)
				{
					Level level = new Level(id, islock, 0, 0, 6, chanllengeTime[3][j], chanllengeBall[3][j],
							chanllengeScore[3][j] * 1000, 1000, 1, 1, 250, 50, 4, bubbleNunber[3][j]);
					levelDao.create(level);
				}
			} catch (SQLException e)
			{
				e.printStackTrace();
			}
		}
	}

	class UserAccountInit
	{
		/**
		 * getUserAccout and updateUserAccout read and write the account by this id.
		 */
		public static final int userAccoutId = 0;

		public UserAccountInit()
		{
			// The one account row is created here with id 0 and the starting values that onUpgrade
			// restores.
			UserAccount account = new UserAccount(userAccoutId, 1000, 10, 5, 1, 1, 1, 1);
			try
			{
				getUserAccoutDao().create(account);
			} catch (SQLException e)
			{
				e.printStackTrace();
				if (BaseApplication.DEBUG_INFO)
					System.out.println("创建用户账户错误");
			}
		}
	}
}
